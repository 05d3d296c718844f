package com.xiaomi.onetrack.data;

/**
 * EventData(Builder, BuildMarker) 构造器的标记参数
 */
final class BuildMarker {
}
