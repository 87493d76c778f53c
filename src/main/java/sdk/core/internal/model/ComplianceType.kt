package sdk.core.internal.model

/**
 * Why data is cleared: a GDPR request keeps the device store, any other request clears it too.
 */
enum class ComplianceType { GDPR, OTHER }
