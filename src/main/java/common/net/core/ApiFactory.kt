/*
 * Lets this package use the network ApiFactory under its own name.
 */
package common.net.core

typealias ApiFactory = app.network.api.ApiFactory
