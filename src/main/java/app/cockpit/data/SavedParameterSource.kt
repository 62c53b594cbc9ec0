package app.cockpit.data

/**
 * Has no members, so implementations share only this type.
 */
interface SavedParameterSource
