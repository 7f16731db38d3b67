/*
 * Empty ViewModel base class that adds no behavior of its own.
 */
package com.norletor.libs.common.dialog

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {

}
