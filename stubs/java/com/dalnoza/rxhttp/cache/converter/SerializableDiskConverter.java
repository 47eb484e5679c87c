// Stand-in for the renamed EasyHttp client's cache converter: accepted as a setting (no disk cache here).
package com.dalnoza.rxhttp.cache.converter;

public class SerializableDiskConverter {
}
