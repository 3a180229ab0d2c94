/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package cn.com.velbevan.ui.chat;

public class user {
}
