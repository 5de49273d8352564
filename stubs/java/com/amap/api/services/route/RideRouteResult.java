// Stand-in for the map SDK's cycling route answer (no search of this stand-in makes one).
package com.amap.api.services.route;

public class RideRouteResult {
}
