/*
 * Base for monitors; keeps the Context subclasses register receivers against.
 */
package cc.pelbedor.receiver;

import android.content.Context;

abstract class BaseMonitor implements Monitor {

    final Context context;

    BaseMonitor(Context context) {
        this.context = context;
    }

}
