/*
 * Declares an empty class with no members.
 */
package mirevel.client.console;

public class test {

}
