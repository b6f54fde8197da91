package com.selmero.cattle.user

/**
 * Answer of the login calls: {"data": {"user_info": {...}}}.
 */
class LoginData {
    var data: DataEntity? = null

    class DataEntity {
        var user_info: User_infoEntity? = null
    }

    /**
     * The user as the server sends it: the same fields as User.
     */
    class User_infoEntity : User()
}
