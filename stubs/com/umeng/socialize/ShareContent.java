// Stand-in for Umeng share (com.umeng.socialize): a plain stand-in, the share service is not rebuilt.
// The content for one platform of a share board.
package com.umeng.socialize;

import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

public class ShareContent {
    public String mText;
    public BaseMediaObject mMedia;
    public UMImage mExtra;
}
