/*
 * Package-private class with no fields or methods.
 */
package cc.pelbedor.locker.app.ui.list;

class ListUtil {
}
