// Stand-in for Baidu navi's RoutePlanModel: only the type is named (an unused field).
package com.baidu.navisdk.model;

public class RoutePlanModel {
}
