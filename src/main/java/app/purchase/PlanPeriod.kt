package app.purchase

/**
 * The marker positions along the plan details' track, in its order: the start, a quarter of the way, half way (the
 * centre) and the end ([PlanDetails] places the marker by the ordinal).
 */
enum class PlanPeriod { Start, Quarter, Half, End }
