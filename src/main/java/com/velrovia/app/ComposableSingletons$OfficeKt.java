/*
 * Wraps the nine Office callback singletons in P.a_2 objects, each with a distinct int key and
 * false. It stores them in public static fields and exposes one getter per field. All nine are
 * two-argument L2.e_2 callbacks.
 */
package com.velrovia.app;

public final class ComposableSingletons$OfficeKt {
    /**
     * INSTANCE comes before the static block, so it exists before lambda_1 to lambda_9 receive
     * their wrappers.
     */
    public static final ComposableSingletons$OfficeKt INSTANCE = new ComposableSingletons$OfficeKt();
    public static L2.e_2 lambda_1;
    public static L2.e_2 lambda_2;
    public static L2.e_2 lambda_3;
    public static L2.e_2 lambda_4;
    public static L2.e_2 lambda_5;
    public static L2.e_2 lambda_6;
    public static L2.e_2 lambda_7;
    public static L2.e_2 lambda_8;
    public static L2.e_2 lambda_9;

    static {
        // Here the field numbers match the class suffixes one to one, from lambda_1 holding $1
        // through lambda_9 holding $9.
        lambda_1 = new P.a_2(1445417439, false, ComposableSingletons$OfficeKt$1.INSTANCE);
        lambda_2 = new P.a_2(2072732424, false, ComposableSingletons$OfficeKt$2.INSTANCE);
        lambda_3 = new P.a_2(-1576322329, false, ComposableSingletons$OfficeKt$3.INSTANCE);
        lambda_4 = new P.a_2(1902680926, false, ComposableSingletons$OfficeKt$4.INSTANCE);
        lambda_5 = new P.a_2(2071932511, false, ComposableSingletons$OfficeKt$5.INSTANCE);
        lambda_6 = new P.a_2(628088064, false, ComposableSingletons$OfficeKt$6.INSTANCE);
        lambda_7 = new P.a_2(-176135677, false, ComposableSingletons$OfficeKt$7.INSTANCE);
        lambda_8 = new P.a_2(1444385705, false, ComposableSingletons$OfficeKt$8.INSTANCE);
        lambda_9 = new P.a_2(1679483884, false, ComposableSingletons$OfficeKt$9.INSTANCE);
    }

    /**
     * Each getter returns the current static value. Since the fields are public and not final, a
     * reassignment elsewhere shows up here.
     */
    public final L2.e_2 getLambda_1$app_release() {
        return lambda_1;
    }

    public final L2.e_2 getLambda_2$app_release() {
        return lambda_2;
    }

    public final L2.e_2 getLambda_3$app_release() {
        return lambda_3;
    }

    public final L2.e_2 getLambda_4$app_release() {
        return lambda_4;
    }

    public final L2.e_2 getLambda_5$app_release() {
        return lambda_5;
    }

    public final L2.e_2 getLambda_6$app_release() {
        return lambda_6;
    }

    public final L2.e_2 getLambda_7$app_release() {
        return lambda_7;
    }

    public final L2.e_2 getLambda_8$app_release() {
        return lambda_8;
    }

    public final L2.e_2 getLambda_9$app_release() {
        return lambda_9;
    }
}
