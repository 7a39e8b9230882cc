// Stand-in for Baidu Map SDK's BitmapDescriptor: the image of a marker. The plain map draws no
// markers, so it holds nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
