package com.velnotra.healthcenter.fragment;

/**
 * 描述：疾病风险评估
 */
public class HealthinlessEvluateFragment 
{
}
