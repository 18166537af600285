/*
 * Callbacks fired by the material adapters when a thumbnail is tapped, an image or folder toggled,
 * or a video chosen.
 */
package com.quavelio.starspace.adapter.mediaselect;

import com.quavelio.starspace.bean.Material;

public interface OnMaterialSelListener {
    public void itemClick(int directId, int pos);

    public void imgSel(int directId, int pos, int selNum);

    public void folderSel(boolean isChecked, int directId, int selNum);

    public void videoSel(Material material, int selNum);
}
