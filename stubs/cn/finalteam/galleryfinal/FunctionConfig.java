// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.FunctionConfig): which picker functions are on.
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    final boolean enableEdit, enableCrop, enableRotate, enableCamera, enablePreview;

    private FunctionConfig(Builder b) {
        enableEdit = b.edit;
        enableCrop = b.crop;
        enableRotate = b.rotate;
        enableCamera = b.camera;
        enablePreview = b.preview;
    }

    public static class Builder {
        private boolean edit, crop, rotate, camera, preview;

        public Builder setEnableEdit(boolean on) {
            edit = on;
            return this;
        }

        public Builder setEnableCrop(boolean on) {
            crop = on;
            return this;
        }

        public Builder setEnableRotate(boolean on) {
            rotate = on;
            return this;
        }

        public Builder setEnableCamera(boolean on) {
            camera = on;
            return this;
        }

        public Builder setEnablePreview(boolean on) {
            preview = on;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
