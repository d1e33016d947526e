/*
 * Member-less interfaces that serve only as InstallTracker's result types.
 */
package lib.sdk.core.collect.tracking.model

interface InstallState

interface SessionRecord
