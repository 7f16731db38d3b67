/*
 * Common abstract ViewModel base for this package, with no members.
 */
package com.norletor.iot.link.plugins.ota.dialog

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
