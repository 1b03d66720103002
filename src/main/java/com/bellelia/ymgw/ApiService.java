/*
 * Declares the app's HTTP endpoints as a Retrofit interface: sign-in and registration, SMS codes,
 * counselor and user profiles, pay passwords and withdrawals, saved hospital entries, productions
 * and comments, follows, orders, coupons, blacklists and messages. Every parameter is an @Query,
 * so even the POST calls carry their data in the URL query string rather than in a request body.
 * Most calls take the session as an explicit token argument instead of a header. Each method only
 * builds an unexecuted Call, and the caller runs it with execute or enqueue.
 */
package com.bellelia.ymgw;

import com.bellelia.ymgw.http.BaseRespone;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit.create generates the implementation, and every method returns a Call of the same
 * BaseRespone type. Each Call object can run only once, so a retry needs clone(). Because every
 * path starts with a slash, it resolves against the host root of the configured base URL, and any
 * path segment in that base URL is dropped.
 */
public interface ApiService {
    @POST("/api/user/editAvatar")
    Call<BaseRespone> editAvatar(@Query("avatar") String avatar, @Query("token") String token);

    /**
     * The new password comes before the old one, and both are plain Strings. Swapping the two
     * arguments at a call site still compiles, and the only sign of the mistake would be the
     * server's response.
     */
    @POST("/api/user/editPwd")
    Call<BaseRespone> editPwd(@Query("newPwd") String newPwd, @Query("oldPwd") String oldPwd, @Query("token") String token);

    /**
     * Nine String arguments map in order onto the named query keys. Age is passed as a String too,
     * so the caller formats it. Any argument left null is omitted from the request rather than
     * sent blank.
     */
    @POST("/api/user/editPersonage")
    Call<BaseRespone> editPersonage(@Query("beGood") String beGood,
                                    @Query("workTime") String workTime,
                                    @Query("nickname") String nickname,
                                    @Query("sex") String sex, @Query("age") String age,
                                    @Query("city") String city,
                                    @Query("province") String province,
                                    @Query("brief") String brief,
                                    @Query("token") String token);

    /**
     * Takes no parameters and no token, so the request is the bare path with no query string.
     */
    @POST("/api/index/getRandomProduction")
    Call<BaseRespone> getRandomProduction();

    /**
     * Uses the same argument order as editPwd: the new value first, then the old one, then the
     * token.
     */
    @POST ("/api/counselor/editPayPassword")
    Call<BaseRespone> editPayPassword(@Query("newPayPassword") String newPayPassword,@Query("oldPayPassword") String oldPayPassword, @Query("token") String token);

    /**
     * 发送短信验证码
     * phone, 	true, String, 用户手机号
     */
    @POST("/api/common/getSmsCode")
    Call<BaseRespone> getCode(@Query("phone") String phone);

    /**
     * 更换手机号
     * newPhone, true, String, 新手机号phone，true，String，用户手机号, vcode, true, String, 短信验证码
     */
    @POST("/api/user/editPhone")
    Call<BaseRespone> editPhone(@Query("newPhone") String newPhone
            , @Query("phone") String phone
            , @Query("token") String token
            , @Query("vcode") String vcode);

    /**
     * 登录
     * deviceId, true, String, 手机唯一标识，password, 	true, String, 密码
     * platform, 	true, String, 手机平台（android，ios）, type, 	true, String, 1用户2咨询师，username, 	true, String, 手机号，vcode, 	true, String, 验证码（验证码登录）
     */
    @POST("/api/counselor/login")
    Call<BaseRespone> login(
            @Query("deviceId") String deviceId
            , @Query("username") String username
            , @Query("platform") String platform
            , @Query("password") String password
            , @Query("type") String type
            , @Query("vcode") String vcode);
    /**
     * 注册
     * invite, true, String, 邀请码，phone, 	true, String, 用户手机号，vcode, 	true, String, 短信验证码，password, true, String, 密码6-16
     */
    @POST("/api/counselor/register")
    Call<BaseRespone> register(
            @Query("phone") String phone
            , @Query("invite") String invite
            , @Query("password") String password
            , @Query("vcode") String vcode);

    /**
     * 实名认证
     * avatar, false, String, 头像  cardFront, false, String, 身份证正面，cardReverse, true, String, 身份证反面，idCard, 	true, String, 身份证号码，realName, true, String, 真实姓名，sex, 	false, String, 性别，token, 	true, String, token
     */
    @POST("/api/counselor/realNameAuthentication")
    Call<BaseRespone> realNameAuthentication(
            @Query("sex") String sex
            , @Query("avatar") String avatar
            , @Query("cardFront") String cardFront
            , @Query("cardReverse") String cardReverse
            , @Query("idCard") String idCard
            , @Query("realName") String realName
            , @Query("token") String token

    );

    /**
     * 检查手机号是否被注册 	selectName
     * name, 	true, String, 手机号
     */
    @POST("/api/user/selectName")
    Call<BaseRespone> selectName(@Query("name") String name);

    /**
     * 通过token查询邀请信息
     *
     */

    @POST("/api/counselor/selectYmUserListByToken")
    Call<BaseRespone> selectYmUserListByToken
    (@Query("token") String token) ;
    /**
     * 设置支付密码
     * idCard, true, String, 身份证号，payPassword, true, String, 支付密码，token, 	true, String, Token
     */
    @POST("/api/counselor/setPayPassword")
    Call<BaseRespone> setPayPassword(@Query("idCard") String idCard, @Query("payPassword") String payPassword, @Query("token") String token);

    /**
     * 验证支付密码是否为空
     */
    @POST("/api/counselor/verifyPayPasswordIsNull")
    Call<BaseRespone> verifyPayPasswordIsNull(@Query("token") String token);

    /**
     * 验证支付密码
     */
    @POST("/api/counselor/verifyPayPassword")
    Call<BaseRespone> verifyPayPassword(@Query("payPassword") String payPassword, @Query("token") String token);

    /**
     * 添加提现账号
     * bankAccount:用户银行卡名，bankName:银行名 cardCode:银行卡号 realName:姓    withdrawType：提现类型 0-网商银行 1-支付宝
     */
    @POST("/api/counselor/addUserBankCard")
    Call<BaseRespone> addUserBankCard(@Query("bankAccount") String bankAccount
            , @Query("bankName") String bankName
            , @Query("cardCode") String cardCode
            , @Query("realName") String realName
            , @Query("withdrawType") int withdrawType
            , @Query("token") String token);

    /**
     * 提现额度
     */
    @POST("/api/counselor/returnMoneyScan")
    Call<BaseRespone> returnMoneyScan
    (@Query("token") String token) ;

    /**
     * 插入提现记录
     * inputMoney, true, String, 提现金额，userBankCardId, 	true, String, 用户银行卡id，token, 	true, String, token
     */
    @POST("/api/counselor/insertYmCounselorMoney")
    Call<BaseRespone> insertYmCounselorMoney
    (@Query("inputMoney") String inputMoney
    , @Query("userBankCardId") String userBankCardId
     , @Query("token") String token) ;

    /**
     * 查询银行卡列表
     */
    @POST("/api/counselor/getUserBankCards")
    Call<BaseRespone> getUserBankCards
    (@Query("token") String token) ;

    /**
     * 选择收藏夹
     */
    @POST("/api/counselor/setYmCounselorHospital")
    Call<BaseRespone> setYmCounselorHospital
    (@Query("ids") String ids
    , @Query("token") String token) ;
    /**
     * 设置收藏夹
     * hospitalBrief,false,String,true,收藏夹简介，hospitalEnvironmentImg,false,String,收藏夹环境图片，hospitalName,true,String,true,收藏夹名称，phone,false,String,收藏夹电话，province,true,String,省，city,true,String,市，address,true,String,区，imgUrl,false,String,机构头像,hospitalImgUrl,true,string,机构图片
     */
    @POST("/api/counselor/insertYmCounselorHospital")
    Call<BaseRespone>
    insertYmCounselorHospital(@Query("hospitalBrief") String hospitalBrief
            ,@Query("hospitalEnvironmentImg") String hospitalEnvironmentImg
            ,@Query("hospitalName") String hospitalName
            ,@Query("phone") String phone
            ,@Query("province") String province
            ,@Query("city") String city
            ,@Query("address") String address
            ,@Query("imgUrl") String imgUrl
            ,@Query("hospitalImgUrl") String hospitalImgUrl
            , @Query("token") String token) ;

    /**
     * 查询提现金额
     * id,true,String,主键查询，type,true,String,类型(用户)(用户),1用户，2咨询师
     */
    @POST("/api/counselor/getYmIncomeRecordMoney")
    Call<BaseRespone>
    getYmIncomeRecordMoney(@Query("id") String id
            ,@Query("type") String type
            ,@Query("token") String token) ;

    /**
     * 查看用户信息
     */
    @POST("/api/counselor/selectCounselorByToken")
    Call<BaseRespone> selectCounselorByToken(@Query("token") String token);
    /**
     * 首页
     */

    @POST("/api/user/hotLists")
    Call<BaseRespone> hotLists();

    /**
     * Looks up one counselor by userId. The caller's token is sent alongside, which separates this
     * call from selectCounselorByToken, where the token alone picks the record.
     */
    @POST("/api/counselor/selectCounselorById")
    Call<BaseRespone> selectCounselorById(@Query("userId") String userId, @Query("token") String token);

    /**
     * Paging uses int pageNum and pageSize. Primitives cannot be null, so both keys are always
     * present in the URL, and no token is sent with this call.
     */
    @POST("/api/counselor/selectYmUserEvaluateListById")
    Call<BaseRespone> selectYmUserEvaluateListById(@Query("userId") String userId,
                                                   @Query("pageNum") int pageNum,
                                                   @Query("pageSize") int pageSize);
/**
 * 推荐医生
 */
    @POST("/api/counselor/selectYmSystemRecommendListByToken")
    Call<BaseRespone> selectYmSystemRecommendListByToken(@Query("token") String token);

    /**
     * Needs only the session token. The server works out whose attention list to return from that
     * token.
     */
    @POST("/api/counselor/selectYmCounselorAttentionListByToken")
    Call<BaseRespone> selectYmCounselorAttentionListByToken(@Query("token") String token);

    /**
     * paihang
     */
    @POST("/api/counselor/selectCounselorList")
    Call<BaseRespone> selectCounselorList(@Query("city") String city,
                                          @Query("parEnum") String parEnum,
                                          @Query("type") int type,
                                          @Query("pageNum") int pageNum,
                                          @Query("pageSize") int pageSize);
    /**
     * 获取key
     */
    @GET("/api/file/uptoken")
    Call<BaseRespone> getQiNiuKey();

    /**
     * 添加作品
     */
    @POST("/api/index/addProduction")
    Call<BaseRespone>
    addProduction(@Query("content") String content
            ,@Query("url") String url
            ,@Query("type") String type
            ,@Query("topic") String topic
            ,@Query("token") String token);

    /**
     * This call sits under /api/user and takes int paging with no token. The similarly named
     * getProductionByUserId sits under /api/index and takes String paging plus a token, so the two
     * are not interchangeable.
     */
    @POST("/api/user/selectProductionByUserId")
    Call<BaseRespone> selectProductionByUserId(@Query("userId") String userId,
                                          @Query("pageNum") int pageNum,
                                          @Query("pageSize") int pageSize);
    /**
     * 关注列表
     */
    @POST("/api/index/getAttentionProduction")
    Call<BaseRespone> getAttentionProduction(@Query("pageNum") String pageNum,
                                               @Query("pageSize") String pageSize,
                                               @Query("token") String token);

    /**
     * 发送邮件 	sendMail
     */
    @POST("/api/common/sendMail")
    Call<BaseRespone> sendMail(@Query("email") String email, @Query("userIds") String userIds);

    /**
     * 忘记密码 	forgetPwd
     * password, 	true, String, 密码
     * phone, 	true, String, 手机号
     * vcode, 	true, String, 验证码
     */
    @POST("/api/user/forgetPwd")
    Call<BaseRespone> forgetPwd(@Query("password") String password
            , @Query("phone") String phone
            , @Query("vcode") String vcode);

    /**
     * 获取签名短信验证码
     * sign_phone, 	true, String, 签名手机号
     * phone, true, String, 用户手机号
     */
    @POST("/api/common/getSignSmsCode")
    Call<BaseRespone> getSignSmsCode(@Query("phone") String phone, @Query("signPhone") String signPhone);

    /**
     * 用户等级
     *
     */
    @POST("/api/common/getUserLevel")
    Call<BaseRespone> getUserLevel(@Query("token") String token);

    /**
     * 写评论
     */

    @POST("/api/index/addComment")
    Call<BaseRespone> addComment(
            @Query("productionId") String productionId, @Query("replyMsg") String replyMsg, @Query("token") String token
    );

    /**
     *  获取客服表信息
     */
    @GET("/api/counselor/selectPartEnumList")
    Call<BaseRespone> selectPartEnumList();

    /**
     * 插入邀请
     */
    @POST("/api/counselor/inviteFriends")
    Call<BaseRespone> inviteFriends( @Query("phone") String phone,@Query("token") String token);
    /**
     * 查询团队信息
     */
    @POST("/api/counselor/getTeamData")
    Call<BaseRespone> getTeamData(@Query("token") String token);

    /**
     * 查询用户级别
     */
    @POST("/api/counselor/selectUserByPhones")
    Call<BaseRespone> selectUserByPhones(@Query("phones") String phones, @Query("token") String token);
    /**
     * user
     */
    @POST("/api/user/getUserInfoByToken")
    Call<BaseRespone> getUserInfoByToken(@Query("token") String token);

    /**
     * 岗位
     */
    @POST("/api/card/queryCardsByCounselor")
    Call<BaseRespone> queryCardsByCounselor(@Query("pageNum") int pageNum, @Query("pageSize") String pageSize, @Query("token") String token);
    /**
     * 查询我的业绩
     */
    @POST("/api/counselor/queryMyPerformance")
    Call<BaseRespone> queryMyPerformance( @Query("token") String token);
    /**
     * 查询个人总额
     */
    @POST("/api/counselor/selectUserSumMoney")
    Call<BaseRespone> selectUserSumMoney( @Query("token") String token);
    /**
     * 个人提现额度
     */
    @POST("/api/counselor/selectUserSumRefund")
    Call<BaseRespone> selectUserSumRefund( @Query("token") String token);
    /**
     * 查询用户提现记录
     */
    @POST("/api/counselor/selectYmUserRefundListByToken")
    Call<BaseRespone> selectYmUserRefundListByToken( @Query("type") int type,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize,@Query("token") String token);
    /**
     * 删除收藏夹
     */
    @POST("/api/counselor/deleteYmCounselorHospitalById")
    Call<BaseRespone> deleteYmCounselorHospitalById( @Query("ids") String ids,@Query("token") String token);
    /**
     * 收藏夹列表
     */
    @POST("/api/counselor/selectYmCounselorHospitalList")
    Call<BaseRespone> selectYmCounselorHospitalList( @Query("pageNum") int pageNum,@Query("pageSize") int pageSize,@Query("token") String token);
    /**
     * 查询收藏家信息
     */
    @POST("/api/counselor/getYmCounselorHospitalById")
    Call<BaseRespone> getYmCounselorHospitalById( @Query("id") String id,@Query("token") String token);

    /**
     * Sends a userId with the caller's token, so the card list is requested for a user other than
     * the one identified by the token alone.
     */
    @POST("/api/card/queryBeautyCardList")
    Call<BaseRespone> queryBeautyCardList( @Query("userId") String userId,@Query("token") String token);

    /**
     * cardIdArray is a single String query value. Any grouping of several ids into that one string
     * has to be done by the caller in whatever form the server accepts.
     */
    @POST("/api/card/addCardOrder")
    Call<BaseRespone> addCardOrder( @Query("orderType") String orderType,    @Query("cardIdArray") String cardIdArray,    @Query("userId") String userId,  @Query("token") String token);

    /**
     * Fetches a card order by its orderNum string. Together with the token, that is the only key
     * sent.
     */
    @POST("/api/card/getCardOrderByOrderNum")
    Call<BaseRespone> getCardOrderByOrderNum( @Query("orderNum") String orderNum, @Query("token") String token);
    /**
     * /api/index/getProductionByUserId
     */
    @POST("/api/index/getProductionByUserId")
    Call<BaseRespone> getProductionByUserId( @Query("userId") String userId,@Query("pageNum") String pageNum,   @Query("pageSize") String pageSize, @Query("token") String token);
    /**
     *
     *            /api/coupons/selectCouponsCounselorByToken
     *            Integer       状态：0不限1未使用2已使用3已过期
     */
    @POST("/api/coupons/selectCouponsCounselorByToken")
    Call<BaseRespone> selectCouponsCounselorByToken( @Query("status") String status,@Query("pageNum") String pageNum,   @Query("pageSize") String pageSize, @Query("token") String token);


    /**
     *
     *             /api/card/beautyCardDetilList
     */
    @POST("/api/card/beautyCardDetilList")
    Call<BaseRespone> beautyCardDetilList( @Query("id") String id,  @Query("token") String token);

    /**
     *
     *                 /api/index/getAttentionState
     *id:查询动态ID
     */

    @POST("/api/index/getAttentionState")
    Call<BaseRespone> getAttentionState( @Query("id") String id,  @Query("userId") String userId,  @Query("token") String token);
    /**
     *
     *                       /api/index/getProductionComment
     *
     */

    @POST("/api/index/getProductionComment")
    Call<BaseRespone> getProductionComment( @Query("ids") String ids,  @Query("productionId") String productionId,  @Query("pageNum") String pageNum,  @Query("pageSize") String pageSize);
    /**
     *                        /api/order/addOrder
     *
     */
    @POST("/api/order/addOrder")
    Call<BaseRespone> addOrder( @Query("projectName") String projectName, @Query("orderPrice") String orderPrice, @Query("firstPrice") String firstPrice, @Query("remark") String remark,  @Query("userId") String userId,  @Query("token") String token);
    /**
     *                        /api/message/getOftenIm
     *
     */
    @POST("/api/message/getOftenIm")
    Call<BaseRespone> getOftenIm( @Query("type") int type);

    /**
     * The token comes first here and toUserId second, which is the reverse of most methods in this
     * interface. Positional String arguments will compile even if swapped.
     */
    @POST("/api/message/selectIsPerformTaskByToken")
    Call<BaseRespone> selectIsPerformTaskByToken(@Query("token") String token, @Query("toUserId") String toUserId);
    /**
     *
     *                   /api/index/ThumbProduction
     *           productionId:作品ID                  state:操作状态 0：点赞 1：取消点赞toUserId:被操作者userId
     */

    @POST("/api/index/ThumbProduction")
    Call<BaseRespone> ThumbProduction( @Query("productionId") String productionId,  @Query("state") String state,  @Query("toUserId") String toUserId,  @Query("token") String token);
    /**
     *                        /api/index/delProduction
     *
     */
    @POST("/api/index/delProduction")
    Call<BaseRespone> delProduction( @Query("productionId") String productionId,  @Query("token") String token);


    /**
     *                   /api/common/getIsFriend
     */

    @POST("/api/common/getIsFriend")
    Call<BaseRespone> getIsFriend( @Query("toUserId") String toUserId,  @Query("token") String token);

    /**
     *                        /api/order/orderCollectionLog
     *
     */
    @POST("/api/order/orderCollectionLog")
    Call<BaseRespone> orderCollectionLog( @Query("orderId") String orderId, @Query("toUserId") String toUserId,  @Query("token") String token);
    /**
     *                        /api/order/agreeRefund
     * 同意退单
     */
    @POST("/api/order/agreeRefund")
    Call<BaseRespone> agreeRefund( @Query("orderNum") String orderNum, @Query("token") String token);


    /**
     *                        /api/order/refuseRefund
     *拒绝退单
     */
    @POST("/api/order/refuseRefund")
    Call<BaseRespone> refuseRefund(@Query("cause") String cause, @Query("orderNum") String orderNum, @Query("token") String token);

    /**
     *                        /api/order/findOrderListByStatus
     *
     */
    @POST("/api/order/findOrderListByStatus")
    Call<BaseRespone> findOrderListByStatus(@Query("status") int status, @Query("token") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);


    /**
     *                        /api/order/getOrderByOrderNum
     *orderNum 订单号 token
     */
    @POST("/api/order/getOrderByOrderNum")
    Call<BaseRespone> getOrderByOrderNum(@Query("orderNum") String orderNum, @Query("token") String token);
    /**
     *                        /api/follow/getFans
     *按关注人id分页
     */
    @POST("/api/follow/getFans")
    Call<BaseRespone> getFans(@Query("userId") String userId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    /**
     *                        /api/follow/getFocus
     *按用户id分页
     */
    @POST("/api/follow/getFocus")
    Call<BaseRespone> getFocus(@Query("userId") String userId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    /**
     *                        /api/follow/add
     *关注
     */
    @POST("/api/follow/add")
    Call<BaseRespone> followAdd(@Query("followUserId") String followUserId, @Query("token") String token, @Query("status") String status);
    /**
     *                        /api/follow/cancel
     *取消关注 (按加入人取消关注)
     */
    @POST("/api/follow/cancel")
    Call<BaseRespone> cancel(@Query("followUserId") String followUserId, @Query("token") String token);
    /**
     *                        /api/follow/isCancel
     */
    @POST("/api/follow/isCancel")
    Call<BaseRespone> isCancel(@Query("followUserId") String followUserId, @Query("token") String token);

    /**
     * The search text goes in the seek key. Because it is a query parameter, Retrofit URL-encodes
     * it, so spaces and non-ASCII text reach the server encoded in the URL.
     */
    @POST("/api/index/seekProduction")
    Call<BaseRespone> seekProduction(@Query("seek") String seek, @Query("token") String token);

    /**
     *                        /api/common/getUserByTokenId
     *根据token查询用户信息
     */
    @POST("/api/common/getUserByTokenId")
    Call<BaseRespone> getUserByTokenId(@Query("token") String token);

    /**
     * Requests another user's info by userId while still sending the caller's token.
     */
    @POST("/api/user/getUserInfoById")
    Call<BaseRespone> getUserInfoById(@Query("userId") String userId, @Query("token") String token);

    /**
     * Sends only the token. Real-name status is checked for whoever that token belongs to.
     */
    @POST("/api/user/isRealNameAuthentication")
    Call<BaseRespone> isRealNameAuthentication(@Query("token") String token);

    /**
     * Overloads the seven-argument realNameAuthentication declared earlier but targets /api/user
     * instead of /api/counselor. Java picks the endpoint by argument count: five Strings select
     * this one and seven select the counselor one, so adding or removing an argument silently
     * changes the endpoint.
     */
    @POST("/api/user/realNameAuthentication")
    Call<BaseRespone> realNameAuthentication(@Query("cardFront") String cardFront, @Query("cardReverse") String cardReverse,@Query("idCard") String idCard,@Query("realName") String realName, @Query("token") String token);

    /**
     * isTop is an int and so is always sent. The meaning of each value is left to the server.
     */
    @POST("/api/index/upIsTop")
    Call<BaseRespone> upIsTop(@Query("isTop") int isTop, @Query("productionId") String productionId, @Query("token") String token);

    /**
     * One of the few GET calls here, and it has no parameters, so it requests the bare path.
     */
    @GET("/api/common/getHotCity")
    Call<BaseRespone> getHotCity();

    /**
     * Needs only the session token. The result arrives wrapped in BaseRespone like every other
     * call.
     */
    @POST("/api/common/getIMToken")
    Call<BaseRespone> getIMToken(@Query("token") String token);

    /**
     * userIds is one String value, so several ids have to be combined by the caller before the
     * call.
     */
    @POST("/api/common/getUserListByUserIds")
    Call<BaseRespone> getUserListByUserIds(@Query("userIds") String userIds, @Query("token") String token);

    /**
     * Both os and type are ints and always present in the URL. No token is sent, so this call
     * works without a session.
     */
    @POST("/api/common/getAbout")
    Call<BaseRespone> getAbout(@Query("os") int os, @Query("type") int type);

    /**
     *                       feedback
     */
    @POST("/api/common/insertYmFeedback")
    Call<BaseRespone> insertYmFeedback(@Query("content") String content, @Query("token") String token);

    /**
     * Unlike most ids in this interface, productionId and toUserId are ints here. Callers holding
     * String ids have to parse them first, and the values are always emitted because primitives
     * cannot be null.
     */
    @POST("/api/common/insertYmProductionReport")
    Call<BaseRespone> insertYmProductionReport(@Query("content") String content, @Query("productionId") int productionId, @Query("toUserId") int toUserId, @Query("type") int type, @Query("token") String token);

    /**
     * The comment to delete is identified only by the productionId key plus the token.
     */
    @POST("/api/index/delComment")
    Call<BaseRespone> delComment(@Query("productionId") String productionId, @Query("token") String token);

    /*
     * 添加优惠券
     * */
    @POST("/api/coupons/createCoupons")
    Call<BaseRespone> createCoupons(@Query("amount") String amount, @Query("couponsNum") String couponsNum,@Query("endTime") String endTime,@Query("gainType") String gainType,@Query("minimum") String minimum,@Query("name") String name,@Query("startTime") String startTime,@Query("type") String type,@Query("token") String token );

    /*
     * 删除优惠券
     * */
    @POST("/api/coupons/delCouponsCounselorById")
    Call<BaseRespone> delCouponsCounselorById(@Query("couponsId") String couponsId, @Query("token") String token);

    /**
     * Fetches one coupon by couponsId. It pairs with delCouponsCounselorById and upCoupons, which
     * use the same couponsId key.
     */
    @POST("/api/coupons/selectCouponsCounselorById")
    Call<BaseRespone> selectCouponsCounselorById(@Query("couponsId") String couponsId, @Query("token") String token);

    /*
     * 修改优惠券
     * */
    @POST("/api/coupons/upCoupons")
    Call<BaseRespone> upCoupons(@Query("couponsId") String couponsId, @Query("couponsNum") String couponsNum, @Query("gainType") String gainType, @Query("token") String token);

    /*
     * 设置银行卡
     * */
    @POST("/api/counselor/editUserBankCard")
    Call<BaseRespone> editUserBankCard(@Query("bankAccount") String bankAccount ,@Query("bankName") String bankName,@Query("cardCode") String cardCode,@Query("realName") String realName,@Query("withdrawType") String withdrawType,@Query("userBankCardId") String userBankCardId,@Query("token") String token);

    /*
     * 删除
     * */
    @POST("/api/counselor/delUserBankCard")
    Call<BaseRespone> delUserBankCard(@Query("userBankCardId") String userBankCardId, @Query("token") String token);

    /**
     *  updateYmCounselorHospital
     */
    /*
     * 修改
     * */
    @POST("/api/counselor/updateYmCounselorHospital")
    Call<BaseRespone>
    updateYmCounselorHospital(@Query("id") String id, @Query("hospitalBrief") String hospitalBrief
            ,@Query("hospitalEnvironmentImg") String hospitalEnvironmentImg
            ,@Query("hospitalName") String hospitalName
            ,@Query("phone") String phone
            ,@Query("province") String province
            ,@Query("city") String city
            ,@Query("address") String address
            ,@Query("imgUrl") String imgUrl
            ,@Query("hospitalImgUrl") String hospitalImgUrl
            , @Query("token") String token) ;


    /**
     *editUserCounselor
     */
    @POST("/api/counselor/editUserCounselor")
    Call<BaseRespone> editUserCounselor(@Query("beGood") String beGood,
                                        @Query("workTime") String workTime
            ,@Query("token") String token);

    /*
     * 查询用户收益
     * */
    @POST("/api/counselor/userMoneyList")
    Call<BaseRespone> userMoneyList(@Query("pageNum") String pageNum,
                                    @Query("pageSize") String pageSize
            ,@Query("token") String token );

    /**
     * 验证验证码
     * code, 	true, String, 验证码
     * phone, 	true, String, 手机号
     */
    @POST("/api/common/verifyCode")
    Call<BaseRespone> verifyCode(@Query("code") String code, @Query("phone") String phone);
    /*
     * 收入明细
     * */
    @POST("/api/counselor/getYmIncomeRecordMoneyList")
    Call<BaseRespone> getYmIncomeRecordMoneyList(@Query("pageNum") String pageNum,
                                    @Query("pageSize") String pageSize
            ,@Query("token") String token );

    /**
     * /api/counselor/deleteBlacklist
     */
    @POST("/api/counselor/deleteBlacklist")
    Call<BaseRespone> deleteBlacklist( @Query("id") String id , @Query("token") String token  );

    /**
     * /api/counselor/selectBlacklistList
     */
    @POST("/api/counselor/selectBlacklistList")
    Call<BaseRespone> selectBlacklistList( @Query("token") String token , @Query("pageNum") int pageNum, @Query("pageSize") int pageSize );
    /**
     * /api/counselor/deleteBlacklistByUserId
     */
    @POST("/api/counselor/deleteBlacklistByUserId")
    Call<BaseRespone> deleteBlacklistByUserId( @Query("userId") String userId  , @Query("token") String token  );
    /**
     * addBlacklist
     */
    @POST("/api/counselor/addBlacklist")
    Call<BaseRespone> addBlacklist( @Query("userId") String userId  , @Query("token") String token  );

    /**
     * myTeamLevelOne
     */
    @POST("/api/counselor/myTeamLevelOne")
    Call<BaseRespone> myTeamLevelOne( @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("token") String token   );
    /**
     * myTeamLevelTwo
     */
    @POST("/api/counselor/myTeamLevelTwo")
    Call<BaseRespone> myTeamLevelTwo( @Query("userId") String userId  , @Query("token") String token  );
    /**
     * hospitalAccreditation
     */
    @POST("/api/counselor/hospitalAccreditation")
    Call<BaseRespone> hospitalAccreditation(@Query("token") String token   );

    /**
     * Takes only the token. The count it asks for is scoped to that session.
     */
    @POST("/api/message/getMessageReadStatusNum")
    Call<BaseRespone> getMessageReadStatusNum(@Query("token") String token);

    /**
     * Both paging values are ints and always sent. Other list calls in this interface take paging
     * as Strings instead, so check the type before passing values between them.
     */
    @POST("/api/message/getMessageList")
    Call<BaseRespone> getMessageList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("token") String token);

    /**
     * The token is the only argument. No message id is sent, so the request cannot name individual
     * messages.
     */
    @POST("/api/message/updateMessageReadStatus")
    Call<BaseRespone> updateMessageReadStatus(@Query("token") String token);

    /**
     * type is a String here. A null type drops the key from the URL altogether.
     */
    @POST("/api/order/findOrderSituationByToken")
    Call<BaseRespone> findOrderSituationByToken(@Query("type") String type, @Query("token") String token);

    /**
     * Paging arrives as Strings alongside an optional seek term. A null seek is omitted from the
     * query, which is how a caller can request the list without a filter.
     */
    @POST("/api/order/findOrderListByToken")
    Call<BaseRespone> findOrderListByToken(@Query("pageNum") String pageNum, @Query("pageSize") String pageSize, @Query("seek") String seek, @Query("token") String token);

    /**
     * Looks up a single order by orderNum. This is a different path from getOrderByOrderNum, which
     * takes the same two keys.
     */
    @POST("/api/order/getOrderDetailsByOrderNum")
    Call<BaseRespone> getOrderDetailsByOrderNum(@Query("orderNum") String orderNum, @Query("token") String token);

    /**
     * Five Strings in the order pageNum, pageSize, keyword, status, token. Any null filter is
     * omitted from the URL, while an empty string is sent as a key with no value.
     */
    @POST("/api/counselor/selectYmCounselorListByToken")
    Call<BaseRespone> selectYmCounselorListByToken(@Query("pageNum") String pageNum, @Query("pageSize") String pageSize, @Query("keyword") String keyword, @Query("status") String status, @Query("token") String token);

    /**
     * Looks up details for one userId on behalf of the token holder.
     */
    @POST("/api/counselor/selectYmUserDetails")
    Call<BaseRespone> selectYmUserDetails(@Query("userId") String userId, @Query("token") String token);

    /**
     * Shares the name and status filters with selectYmCounselorListByToken but takes no paging
     * arguments.
     */
    @POST("/api/counselor/selectYmCounselorIdsByToken")
    Call<BaseRespone> selectYmCounselorIdsByToken(@Query("name") String name, @Query("status") String status, @Query("token") String token);

    /**
     * The record is keyed by followId, not by a user id.
     */
    @POST("/api/counselor/selectYmUserFollowDetails")
    Call<BaseRespone> selectYmUserFollowDetails(@Query("followId") String followId, @Query("token") String token);

    /**
     * The message content travels in the URL query string, so it is percent-encoded there. Long
     * text therefore produces a long request URL rather than a larger body.
     */
    @POST("/api/message/sendDingMessage")
    Call<BaseRespone> sendDingMessage(@Query("content") String content, @Query("toFollowId") String toFollowId, @Query("toUserId") String toUserId, @Query("token") String token);
}
