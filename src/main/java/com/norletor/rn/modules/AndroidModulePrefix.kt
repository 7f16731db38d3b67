package com.norletor.rn.modules

/**
 * Native modules prefix
 * Android -> Native****
 */

const val AndroidModulePrefix = "Native"
