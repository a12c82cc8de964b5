package com.garlerel.pushsdk.util;

/**
 * The push module's manifest meta-data reader (getStringMetaValue): that of the base framework.
 */
public class ManifestConfig extends com.garlerel.baseframe.utils.ManifestConfig {
}
