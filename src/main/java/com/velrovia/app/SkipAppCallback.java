/*
 * Takes two String arguments and passes them, after the activity and three captured H.c0_2 values,
 * to UiKt$SkipApp$1.saveSession.
 */
package com.velrovia.app;

/**
 * Two-string callback that hands both values to the session save.
 */
public final class SkipAppCallback implements L2.e_2 {
    public final MainActivity activity;
    public final H.c0_2 first;
    public final H.c0_2 second;
    public final H.c0_2 third;

    /**
     * The activity is the last constructor parameter but the first argument passed to saveSession.
     */
    public SkipAppCallback(H.c0_2 first, H.c0_2 second, H.c0_2 third, MainActivity activity) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return UiKt$SkipApp$1.saveSession(this.activity, this.first, this.second, this.third, (String) obj, (String) obj2);
    }
}
