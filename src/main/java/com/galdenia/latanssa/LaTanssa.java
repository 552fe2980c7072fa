/*
 * Application subclass with no members, so only the platform defaults apply.
 */
package com.galdenia.latanssa;

import android.app.Application;

public class LaTanssa extends Application 
{
}
