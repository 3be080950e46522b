// Stand-in for the Qiniu upload SDK (com.qiniu.android.storage): per-upload options (none used).
package com.qiniu.android.storage;

public class UploadOptions {
}
