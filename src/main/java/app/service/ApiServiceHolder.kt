package app.service

/**
 * The TaskApi request holder under the name app.callbacks.ServiceHolder gives it.
 */
typealias ApiServiceHolder = api3.ServiceHolder
