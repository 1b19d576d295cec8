package com.dorrobex.A6977052155909.skinhelper;

import com.dorrobex.A6977052155909.model.AppStorageByFile;

import java.io.File;

/**
 * 皮肤插件
 */
public class SkinUtils {

    /**
     * The folder DownloadService saves the skin APKs into and the screens load them from; it ends
     * with a separator, so callers append just the file name.
     */
    public static String getApkPluginPath() {
        File dir = new File(AppStorageByFile.getInstance().getAppRootPath(), "skin");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
