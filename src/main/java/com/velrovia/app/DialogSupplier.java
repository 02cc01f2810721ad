package com.velrovia.app;

/**
 * Zero-argument dialog action; {@code selector} decides how {@code value} is cast and which call runs.
 */
public final class DialogSupplier implements L2.a_2 {
    public final Object value; // L2.c_2 or String
    public final H.c0_2 source;
    public final int selector;

    public DialogSupplier(Object value, H.c0_2 source, int selector) {
        this.selector = selector;
        this.value = value;
        this.source = source;
    }

    @Override
    public final Object a() {
        // value must be an L2.c_2 for selectors 0 and 1 and a String for any other. The
        // constructor does not check this, so a mismatch throws when a() runs.
        switch (this.selector) {
            case 0:
                return UiKt$DoneDialog$1.forwardOk((L2.c_2) this.value, this.source);
            case 1:
                return UiKt$TextDialog$1.forwardText((L2.c_2) this.value, this.source);
            default:
                return ClientKt.selectWasteType(this.source, (String) this.value);
        }
    }
}
