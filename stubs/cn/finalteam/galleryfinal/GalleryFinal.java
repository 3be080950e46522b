// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.GalleryFinal): keeps the picker set-up.
// The app picks photos with its own code; only the set-up is called.
package cn.finalteam.galleryfinal;

public class GalleryFinal {
    private static CoreConfig sCoreConfig;

    public static void init(CoreConfig config) {
        sCoreConfig = config;
    }
}
