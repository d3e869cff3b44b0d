/*
 * Declares an empty class that carries no fields or methods.
 */
package com.obvomex.renpet.bean

class NullData {
}
