// Stand-in for Toasty (es.dmoral.toasty.Toasty): the app-wide toast settings the app configures.
package es.dmoral.toasty;

public class Toasty {
    static boolean tintIcon = true;
    static int textSize = 16;

    public static class Config {
        private boolean tint = Toasty.tintIcon;
        private int size = Toasty.textSize;

        private Config() {
        }

        public static Config getInstance() {
            return new Config();
        }

        public Config tintIcon(boolean tint) {
            this.tint = tint;
            return this;
        }

        public Config setTextSize(int sizeSp) {
            this.size = sizeSp;
            return this;
        }

        /** Makes the settings the ones every toast uses. */
        public void apply() {
            Toasty.tintIcon = tint;
            Toasty.textSize = size;
        }
    }
}
