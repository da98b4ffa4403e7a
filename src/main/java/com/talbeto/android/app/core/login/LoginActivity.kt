/*
 * An empty Activity; handling an unauthorised response opens it.
 */
package com.talbeto.android.app.core.login

import android.app.Activity

class LoginActivity : Activity()
