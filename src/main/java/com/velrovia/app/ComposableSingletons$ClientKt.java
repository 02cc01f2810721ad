/*
 * Wraps each Client callback singleton in a P.a_2 with its own int key and false, keeps the
 * wrappers in public static fields, and returns them through getters. Fields typed L2.e_2 take
 * two-argument callbacks and fields typed f_2 take three-argument ones, so a P.a_2 must be
 * assignable to both types.
 */
package com.velrovia.app;

import L2.f_2;

public final class ComposableSingletons$ClientKt {
    /**
     * INSTANCE comes first in textual order. During class initialisation it therefore exists while
     * every lambda field is still null.
     */
    public static final ComposableSingletons$ClientKt INSTANCE = new ComposableSingletons$ClientKt();
    public static L2.e_2 lambda_1;
    public static L2.e_2 lambda_2;
    public static L2.e_2 lambda_3;
    public static L2.e_2 lambda_4;
    public static L2.e_2 lambda_5;
    public static L2.e_2 lambda_6;
    public static L2.e_2 lambda_7;
    public static L2.e_2 lambda_8;
    /**
     * lambda_9 to lambda_11 hold the three-argument item callbacks. The other eight take only a
     * composer and an int.
     */
    public static f_2 lambda_9;
    public static f_2 lambda_10;
    public static f_2 lambda_11;

    static {
        // Field numbers do not follow the class suffixes: lambda_2 holds the $4 class, lambda_9
        // holds $11, lambda_10 holds $2 and lambda_11 holds $3. Check the right-hand class before
        // editing a field.
        lambda_1 = new P.a_2(841043103, false, ComposableSingletons$ClientKt$1.INSTANCE);
        lambda_2 = new P.a_2(-1195759274, false, ComposableSingletons$ClientKt$4.INSTANCE);
        lambda_3 = new P.a_2(1541461206, false, ComposableSingletons$ClientKt$5.INSTANCE);
        lambda_4 = new P.a_2(-1257778291, false, ComposableSingletons$ClientKt$6.INSTANCE);
        lambda_5 = new P.a_2(-218320235, false, ComposableSingletons$ClientKt$7.INSTANCE);
        lambda_6 = new P.a_2(-1308435508, false, ComposableSingletons$ClientKt$8.INSTANCE);
        lambda_7 = new P.a_2(835048653, false, ComposableSingletons$ClientKt$9.INSTANCE);
        lambda_8 = new P.a_2(-1316434482, false, ComposableSingletons$ClientKt$10.INSTANCE);
        lambda_9 = new P.a_2(44420185, false, ComposableSingletons$ClientKt$11.INSTANCE);
        lambda_10 = new P.a_2(-1709045448, false, ComposableSingletons$ClientKt$2.INSTANCE);
        lambda_11 = new P.a_2(1426588231, false, ComposableSingletons$ClientKt$3.INSTANCE);
    }

    /**
     * Each getter reads a public, non-final field on every call, so callers receive whatever value
     * the field holds at that moment.
     */
    public final L2.e_2 getLambda_1$app_release() {
        return lambda_1;
    }

    public final f_2 getLambda_10$app_release() {
        return lambda_10;
    }

    public final f_2 getLambda_11$app_release() {
        return lambda_11;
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

    public final f_2 getLambda_9$app_release() {
        return lambda_9;
    }
}
