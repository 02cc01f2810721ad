/*
 * Collects the twenty-four Ui callback singletons, wraps each in a P.a_2 with a distinct int key
 * and false, and publishes the wrappers through public static fields and getters. Two-argument
 * callbacks sit in L2.e_2 fields, and callbacks that also take an r.S_2 or s.c_2 scope sit in f_2
 * fields. The getters follow the string order of their numbers (1, 10, 11, …, 19, 2, 20, …), not
 * numeric order.
 */
package com.velrovia.app;

import L2.f_2;

public final class ComposableSingletons$UiKt {
    /**
     * INSTANCE is created before the static block runs, so during class initialisation it exists
     * while every lambda field is still null.
     */
    public static final ComposableSingletons$UiKt INSTANCE = new ComposableSingletons$UiKt();
    public static L2.e_2 lambda_1;
    /**
     * lambda_2 is an f_2 field and holds the three-argument $12 callback, while lambda_3 to
     * lambda_12 are two-argument fields.
     */
    public static f_2 lambda_2;
    public static L2.e_2 lambda_3;
    public static L2.e_2 lambda_4;
    public static L2.e_2 lambda_5;
    public static L2.e_2 lambda_6;
    public static L2.e_2 lambda_7;
    public static L2.e_2 lambda_8;
    public static L2.e_2 lambda_9;
    public static L2.e_2 lambda_10;
    public static L2.e_2 lambda_11;
    public static L2.e_2 lambda_12;
    /**
     * The f_2 fields are lambda_2, lambda_13 to lambda_17, lambda_19, lambda_20 and lambda_24.
     * lambda_18 and lambda_21 to lambda_23 are L2.e_2 fields.
     */
    public static f_2 lambda_13;
    public static f_2 lambda_14;
    public static f_2 lambda_15;
    public static f_2 lambda_16;
    public static f_2 lambda_17;
    public static L2.e_2 lambda_18;
    public static f_2 lambda_19;
    public static f_2 lambda_20;
    public static L2.e_2 lambda_21;
    public static L2.e_2 lambda_22;
    public static L2.e_2 lambda_23;
    public static f_2 lambda_24;

    static {
        // The mapping from field to class is shifted. lambda_2 takes $12; lambda_3 to lambda_9
        // take $18 to $24; lambda_10 to lambda_18 take $2 to $10; lambda_19 takes $11; and
        // lambda_20 to lambda_24 take $13 to $17. Check the class on the right before changing a
        // field.
        lambda_1 = new P.a_2(-737234032, false, ComposableSingletons$UiKt$1.INSTANCE);
        lambda_2 = new P.a_2(-1541424781, false, ComposableSingletons$UiKt$12.INSTANCE);
        lambda_3 = new P.a_2(-1464717456, false, ComposableSingletons$UiKt$18.INSTANCE);
        lambda_4 = new P.a_2(-526704217, false, ComposableSingletons$UiKt$19.INSTANCE);
        lambda_5 = new P.a_2(400378216, false, ComposableSingletons$UiKt$20.INSTANCE);
        lambda_6 = new P.a_2(1530528145, false, ComposableSingletons$UiKt$21.INSTANCE);
        lambda_7 = new P.a_2(1940440239, false, ComposableSingletons$UiKt$22.INSTANCE);
        lambda_8 = new P.a_2(638549196, false, ComposableSingletons$UiKt$23.INSTANCE);
        // lambda_9 is the only field here whose callback builds and caches a vector, through
        // O2.a_2.a_3.
        lambda_9 = new P.a_2(-2136333978, false, ComposableSingletons$UiKt$24.INSTANCE);
        lambda_10 = new P.a_2(876824131, false, ComposableSingletons$UiKt$2.INSTANCE);
        lambda_11 = new P.a_2(-1717267346, false, ComposableSingletons$UiKt$3.INSTANCE);
        lambda_12 = new P.a_2(-1131197481, false, ComposableSingletons$UiKt$4.INSTANCE);
        lambda_13 = new P.a_2(1915892763, false, ComposableSingletons$UiKt$5.INSTANCE);
        lambda_14 = new P.a_2(-900087696, false, ComposableSingletons$UiKt$6.INSTANCE);
        lambda_15 = new P.a_2(2139120474, false, ComposableSingletons$UiKt$7.INSTANCE);
        lambda_16 = new P.a_2(1579531287, false, ComposableSingletons$UiKt$8.INSTANCE);
        lambda_17 = new P.a_2(-924103436, false, ComposableSingletons$UiKt$9.INSTANCE);
        lambda_18 = new P.a_2(1978891749, false, ComposableSingletons$UiKt$10.INSTANCE);
        lambda_19 = new P.a_2(1360334948, false, ComposableSingletons$UiKt$11.INSTANCE);
        lambda_20 = new P.a_2(-953975947, false, ComposableSingletons$UiKt$13.INSTANCE);
        lambda_21 = new P.a_2(900903559, false, ComposableSingletons$UiKt$14.INSTANCE);
        lambda_22 = new P.a_2(-943433346, false, ComposableSingletons$UiKt$15.INSTANCE);
        lambda_23 = new P.a_2(-143858817, false, ComposableSingletons$UiKt$16.INSTANCE);
        // No two fields in this block share an int key; a new entry needs a key of its own.
        lambda_24 = new P.a_2(-1836340259, false, ComposableSingletons$UiKt$17.INSTANCE);
    }

    /**
     * Each getter returns the live value of a public, non-final field, so any reassignment is
     * visible to the next caller.
     */
    public final L2.e_2 getLambda_1$app_release() {
        return lambda_1;
    }

    public final L2.e_2 getLambda_10$app_release() {
        return lambda_10;
    }

    public final L2.e_2 getLambda_11$app_release() {
        return lambda_11;
    }

    public final L2.e_2 getLambda_12$app_release() {
        return lambda_12;
    }

    public final f_2 getLambda_13$app_release() {
        return lambda_13;
    }

    public final f_2 getLambda_14$app_release() {
        return lambda_14;
    }

    public final f_2 getLambda_15$app_release() {
        return lambda_15;
    }

    public final f_2 getLambda_16$app_release() {
        return lambda_16;
    }

    public final f_2 getLambda_17$app_release() {
        return lambda_17;
    }

    public final L2.e_2 getLambda_18$app_release() {
        return lambda_18;
    }

    public final f_2 getLambda_19$app_release() {
        return lambda_19;
    }

    /**
     * Although it sits among the getters numbered 19 to 24, this one returns lambda_2, the f_2
     * field that holds the $12 callback.
     */
    public final f_2 getLambda_2$app_release() {
        return lambda_2;
    }

    public final f_2 getLambda_20$app_release() {
        return lambda_20;
    }

    public final L2.e_2 getLambda_21$app_release() {
        return lambda_21;
    }

    public final L2.e_2 getLambda_22$app_release() {
        return lambda_22;
    }

    public final L2.e_2 getLambda_23$app_release() {
        return lambda_23;
    }

    public final f_2 getLambda_24$app_release() {
        return lambda_24;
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
