/*
 * Empty open base class for repositories; it holds no state or behavior.
 */
package app.repository

open class BaseRepository
