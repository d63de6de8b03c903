package com.talrabex.biz.entitlement

/**
 * The entitlement center that EntitlementCenterProxy stands for and IEntitlementService hands out.
 */
interface IEntitlementCenter2 : EntitlementManager2

/**
 * The name EntitlementManager implements.
 */
typealias IEntitlementManager = IEntitlementCenter2

/**
 * The name EntitlementInitTask creates: EntitlementManager is its body.
 */
typealias EntitlementCenter = EntitlementManager
