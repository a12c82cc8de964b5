// Stand-in for Umeng share (com.umeng.socialize): a plain stand-in, the share service is not rebuilt.
// Base of the shared media.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
}
