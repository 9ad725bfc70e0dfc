/*
 * Declares a public class with no members, leaving only the implicit no-argument constructor.
 */
package unnamed;

public class EmptyStubThree {
}
