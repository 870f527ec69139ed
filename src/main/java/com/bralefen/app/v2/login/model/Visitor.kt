/*
 * Empty class with no fields, so it holds and serializes nothing.
 */
package com.bralefen.app.v2.login.model

class Visitor {

}
