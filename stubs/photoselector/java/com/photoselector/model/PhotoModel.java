// Stand-in for com.photoselector.model.PhotoModel (photoselector library): one picture, either a
// local file (originalPath, checked when picked in PhotoSelectorActivity) or one already on a server
// (flagged web / TTJ web / net address by the caller).
package com.photoselector.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {

    private String originalPath;
    private boolean isChecked;
    private boolean isWebAddress;
    private boolean isTTJWebAddress;
    private boolean isNetAddress;
    private String netAddress;
    private boolean toUploadOriginalImg;

    public PhotoModel() {
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isWebAddress() {
        return isWebAddress;
    }

    public void setWebAddress(boolean isWebAddress) {
        this.isWebAddress = isWebAddress;
    }

    public boolean isTTJWebAddress() {
        return isTTJWebAddress;
    }

    public void setTTJWebAddress(boolean isTTJWebAddress) {
        this.isTTJWebAddress = isTTJWebAddress;
    }

    public boolean isNetAddress() {
        return isNetAddress;
    }

    public void setNetAddress(boolean isNetAddress) {
        this.isNetAddress = isNetAddress;
    }

    public String getNetAddress() {
        return netAddress;
    }

    public void setNetAddress(String netAddress) {
        this.netAddress = netAddress;
    }

    /** Whether the file is uploaded as is rather than re-encoded first; the picker leaves it false. */
    public boolean isToUploadOriginalImg() {
        return toUploadOriginalImg;
    }
}
