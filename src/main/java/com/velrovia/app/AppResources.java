package com.velrovia.app;

/**
 * Holds integer identifiers grouped by kind in nested classes, which other code reads by name.
 * Neither the outer class nor any nested class can be instantiated, because each constructor is
 * private.
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class drawable {
        /**
         * These fields are public static but not final, so any code can reassign them, and readers
         * get whatever value was last written.
         */
        public static int ic_stat_skip = 2130968603;
        public static int steph = 2130968617;

        private drawable() {
        }
    }

    public static final class color {
        public static int brand = 2130837506;
        public static int ic_bg = 2130837524;

        private color() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131230720;
        public static int ic_launcher_fg = 2131230721;

        private mipmap() {
        }
    }

    public static final class style {
        public static int Theme_VelroVia = 2131427338;

        private style() {
        }
    }

    public static final class raw {
        public static int isrg_root_x1 = 2131296257;
        public static int isrg_root_x2 = 2131296258;

        private raw() {
        }
    }

    public static final class xml {
        public static int file_paths = 2131558400;
        public static int network_security_config = 2131558402;

        private xml() {
        }
    }
}
