// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.ThemeConfig): the picker's colours.
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    final int titleBarBgColor, titleBarTextColor, titleBarIconColor, checkSelectedColor, fabNormalColor, fabPressedColor;

    private ThemeConfig(Builder b) {
        titleBarBgColor = b.titleBarBgColor;
        titleBarTextColor = b.titleBarTextColor;
        titleBarIconColor = b.titleBarIconColor;
        checkSelectedColor = b.checkSelectedColor;
        fabNormalColor = b.fabNormalColor;
        fabPressedColor = b.fabPressedColor;
    }

    public static class Builder {
        private int titleBarBgColor, titleBarTextColor, titleBarIconColor, checkSelectedColor, fabNormalColor, fabPressedColor;

        public Builder setTitleBarBgColor(int c) {
            titleBarBgColor = c;
            return this;
        }

        public Builder setTitleBarTextColor(int c) {
            titleBarTextColor = c;
            return this;
        }

        public Builder setTitleBarIconColor(int c) {
            titleBarIconColor = c;
            return this;
        }

        public Builder setCheckSelectedColor(int c) {
            checkSelectedColor = c;
            return this;
        }

        public Builder setFabNornalColor(int c) {
            fabNormalColor = c;
            return this;
        }

        public Builder setFabPressedColor(int c) {
            fabPressedColor = c;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
