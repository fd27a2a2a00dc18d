/*
 * Tests Reflector against two nested fixtures, where Child inherits a private instance field and a
 * private static field and method from Base. Each lookup must therefore reach private, inherited
 * and static members by name. The first test reads, writes, constructs and invokes through both
 * forClass and forObject handles. The second provokes five failures and checks that each one
 * surfaces as ReflectionException whose deepest cause is the underlying reflection or call error.
 */
package cc.pelbedor.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflectorTest {

    static class Base {
        /**
         * Static state shared by every Base handle; restore sets it back to "a", which the last
         * assertion of the first test relies on.
         */
        private static String label = "a";
        private int count = 1;

        private static void restore() {
            label = "a";
        }
    }

    static class Child extends Base {
        private final String name;

        /**
         * Delegates to the one-argument constructor, so createNoArgs yields name "none".
         */
        private Child() {
            this("none");
        }

        private Child(String name) {
            this.name = name;
        }

        private String join(String prefix, int times, Object tail) {
            return prefix + name + times + tail;
        }

        private void fail() {
            throw new IllegalStateException("boom");
        }
    }

    @Test
    public void reachesPrivateInheritedAndStaticMembers() {
        Reflector child = Reflector.forClass(Child.class).create("kim");
        assertEquals("kim", child.getField("name"));
        assertEquals(1, child.<Integer>getField("count").intValue());
        child.set("count", 7);
        // Reads count directly through a Base cast to show that set wrote to the wrapped instance
        // itself.
        assertEquals(7, ((Base) child.get()).count);
        // The null argument must still match join's Object parameter, and string concatenation
        // renders it as "null": "<" + "kim" + 3 + null gives "<kim3null".
        assertEquals("<kim3null", child.invoke("join", "<", 3, null).get());
        assertEquals("none", Reflector.forClass(Child.class).createNoArgs().getField("name"));

        Reflector.forClass(Base.class).set("label", "b");
        assertEquals("b", Reflector.forClass(Base.class).getField("label"));
        assertEquals("a", Reflector.forClass(Base.class).invokeNoArgs("restore").getField("label"));
    }

    @Test
    public void wrapsFailuresInReflectionException() {
        Reflector child = Reflector.forObject(new Child());
        assertFails(() -> child.getField("missing"), NoSuchFieldException.class);
        // A String field given an int makes Field.set throw IllegalArgumentException.
        assertFails(() -> child.set("name", 5), IllegalArgumentException.class);
        // join takes three arguments, so a single argument matches no method.
        assertFails(() -> child.invoke("join", "x"), NoSuchMethodException.class);
        // The IllegalStateException thrown inside fail is the root cause, beneath Method.invoke's
        // wrapping.
        assertFails(() -> child.invokeNoArgs("fail"), IllegalStateException.class);
        assertFails(() -> Reflector.forClass(Child.class).create(1, 2), NoSuchMethodException.class);
    }

    /**
     * Walks getCause to the bottom of the chain so the check holds however many wrappers sit
     * between ReflectionException and the original error.
     */
    private static void assertFails(ThrowingRunnable call, Class<?> rootCause) {
        Throwable cause = assertThrows(ReflectionException.class, call);
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        assertEquals(rootCause, cause.getClass());
    }
}
