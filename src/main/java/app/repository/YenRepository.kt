/*
 * Declares no members, so implementations expose no operations through this type.
 */
package app.repository

interface YenRepository {

}
