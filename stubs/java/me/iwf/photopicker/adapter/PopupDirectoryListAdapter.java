// Stand-in for me.iwf.photopicker.adapter.PopupDirectoryListAdapter of the PhotoPicker library (not on a Maven registry): only its holder type.
package me.iwf.photopicker.adapter;

public class PopupDirectoryListAdapter {
    public static class ViewHolder {
    }
}
