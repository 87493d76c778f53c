package core.model

/**
 * What the in-app module may supply to build a notification for a message.
 */
interface NotificationHandler
