package com.fenrotix.uncleserver.Utils;

/**
 * What FashionPickerDialog's buttons ask for: a new photo from the camera, or one from the gallery.
 */
public interface FashionPhotoPicker {
    void takePhoto();

    void pickCamers();
}
