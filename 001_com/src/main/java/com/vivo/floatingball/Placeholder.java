/*
 * Empty package-private class with no fields or methods.
 */
package com.vivo.floatingball;

class Placeholder {
}
