/*
 * A marker type with no members.
 */
package app.referrer.model

interface InstallReferrerInfo
