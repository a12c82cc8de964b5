package com.garlerel.yxsmarteducationlibrary.launch.newlogin;

/**
 * Called by ChannelDialogFragment when the user picks a region.
 */
public interface ChannelClickListener {
    void onChannelSelected(String cloudId);
}
