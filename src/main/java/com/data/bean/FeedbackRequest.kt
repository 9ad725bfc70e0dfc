/*
 * Lets code in this package name the domain feedback body directly.
 */
package com.data.bean

typealias FeedbackRequest = com.domain.model.FeedbackRequest
