/*
 * Holds one user's profile, account and live-room data as string fields that are filled through
 * setters or the six-argument constructor and read back through getters. Several getters turn a
 * null or empty field into "" so callers get text rather than null. Two builder methods join age,
 * height and other profile values into a single display line, reading them through those same
 * null-safe getters. updateInfo copies a few changing values from another instance into this one.
 * The class is Serializable, and detail nests further UserVo objects, so a parent carries its
 * whole list when it is serialized.
 */
package com.evvidor.hitlive.vo.user_vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every field type must stay Serializable for Java serialization to work; the nested
 * ArrayList<UserVo> qualifies because ArrayList and this class both implement Serializable. Adding
 * a field of a non-serializable type would make writing an instance throw
 * NotSerializableException.
 */
public class UserVo implements Serializable,Comparable<UserVo> {
	/**
	 * Pinning serialVersionUID keeps data written before a field was added or removed readable.
	 * Changing the number makes previously serialized instances fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -3444155791001966564L;
	private String push;
	private String type;
	private String title;
	private String tag;
	private String tagremark;
	private String labelid;
	private String labelname;
	private String id;
	private String userid;
    /**
     * Starts as "" rather than null, and its getter returns the field unchanged, so callers see ""
     * until a setter stores something else (null included).
     */
    private String partneruserid="";//路人userid
    private String partnerphoto="";//路人photo
    private String partnername;//粉丝或哈粉 audience
    private String partneruid;//粉丝或哈粉 userid
    private String partnerurl;//粉丝或哈粉 photo
    private String partnervip="";//路人vip
    private String shareurl;//直播分享url
    private String nickname="";
    private String vip="";
    private String sex="";
    private String age;
    private String city1;
    private String city2;
    private String month;
    private String totals;
    private String degree;
    private String salary;
    private String height;
    private String interest;
    private String photo;
    private String passwd;
    private String mobile;
    private String refresh_token;
    private String level;
    private String officiallevel;
    private String sign;
    private String join;
    private String logourl;
    private String members;
    private String owner;
    private String stars;
    private String helpurl;
    private String serviceurl;
    private String privacyurl;
    private String sharetitle;
    private String header;
    /**
     * -1 until a count is set, so it is distinguishable from a real count of zero. updateInfo
     * copies the other instance's value as is, including a -1.
     */
    private long unReadNum = -1;
    private String token;
    private String mobilenum;
    private String pl;
    /**
     * contact and content default to "0" instead of null, so their getters return "0" on an
     * instance that was never filled.
     */
    private String contact="0";
    private String content="0";
    private String word;
    private String special;
    private String gold;
    private String balance;
    
    public String getPush() {
		return push;
	}
	public void setPush(String push) {
		this.push = push;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getMembers() {
		return members;
	}
	public void setMembers(String members) {
		this.members = members;
	}
	public String getStars() {
		return stars;
	}
	public void setStars(String stars) {
		this.stars = stars;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	private String complete;
    private String name;
	private String isNeedShowTime;
    private String card;
    private String createtime;
	private String giftname;
	private String nums;
    public String getJoin() {
		return join;
	}
	public void setJoin(String join) {
		this.join = join;
	}
	public String getLogourl() {
		return logourl;
	}
	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}
	public String getServiceurl() {
		return serviceurl;
	}
	public void setServiceurl(String serviceurl) {
		this.serviceurl = serviceurl;
	}
	public String getHelpurl() {
		return helpurl;
	}
	public void setHelpurl(String helpurl) {
		this.helpurl = helpurl;
	}
	public String getPrivacyurl() {
		return privacyurl;
	}
	public void setPrivacyurl(String privacyurl) {
		this.privacyurl = privacyurl;
	}
	

	private String black;
	/**
	 * Child entries of the same type, which can themselves hold detail lists. getDetail hands back
	 * this same list object, so changes the caller makes to it also change this instance.
	 */
	private ArrayList<UserVo> detail;
	private String leftcoin;
    public String getBlack() {
		return black;
	}
	public void setBlack(String black) {
		this.black = black;
	}
    public ArrayList<UserVo> getDetail() {
		return detail;
	}
	public void setDetail(ArrayList<UserVo> detail) {
		this.detail = detail;
	}
	public String getLeftcoin() {
		return leftcoin;
	}
	public void setLeftcoin(String leftcoin) {
		this.leftcoin = leftcoin;
	}
	/**
	 * Leaves every field at its declared default, for example nickname "", unReadNum -1, chatframe
	 * and headpicture "-1", star, videotype and account "0".
	 */
	public UserVo() {
	}
	/**
	 * Sets only the six identity fields; everything else keeps its declared default. A null passed
	 * for nickname, sex or vip replaces their "" default with null, but getNickname, getSex and
	 * getVip still return "" for it.
	 */
	public UserVo(String userid, String nickname , String photo , String sex, String level, String vip) {
        this.userid = userid;
        this.nickname = nickname;
        this.photo = photo;
        this.sex = sex;
        this.level = level;
        this.vip = vip;
    }
    private String chatframe = "-1"; // 聊天框id -1：没有心就显示默认后台的，0：不显示
    private String headpicture = "-1"; // 头像框id -1：没有心就显示默认后台的，0：不显示

    public String getQuarl() {
		return quarl;
	}
	public void setQuarl(String quarl) {
		this.quarl = quarl;
	}

	public String getShowcoin() {
		return showcoin;
	}
	public void setShowcoin(String showcoin) {
		this.showcoin = showcoin;
	}

	public String getSenddiamond() {
		return senddiamond;
	}
	public void setSenddiamond(String senddiamond) {
		this.senddiamond = senddiamond;
	}
	private String quarl;
    private String showcoin;
    private String senddiamond;
	public String getIsNeedShowTime() {
		return isNeedShowTime;
	}
	public void setIsNeedShowTime(String isNeedShowTime) {
		this.isNeedShowTime = isNeedShowTime;
	}


    /**
     * 标识是否p2p未读消息
     */
    private String isnew="0";
	public String getIsnew()
	{
		return isnew;
	}
	public void setIsnew(String isnew)
	{
		this.isnew = isnew;
	}
    public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}


	public String getComplete() {
		return complete;
	}
	public void setComplete(String complete) {
		this.complete = complete;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}


	public String getGiftname() {
		return giftname;
	}

	public void setGiftname(String giftname) {
		this.giftname = giftname;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

    public String getCard() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so this never returns
        // null.
        return !TextUtils.isEmpty(card) ? card : "";
    }

    public void setCard(String card) {
        this.card = card;
    }

    /**
     * vip starts as "", but the constructor or setVip can store null; this getter maps that back
     * to "".
     */
    public String getVip() {
        return !TextUtils.isEmpty(vip) ? vip : "";
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Returns -1 when no count has been stored since construction.
     */
    public long getUnReadNum() {
		return unReadNum;
	}

	public void setUnReadNum(long unReadNum) {
		this.unReadNum = unReadNum;
	}

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Tests the raw field, so it agrees with an emptiness check on getNickname(), which maps null
     * to "".
     */
    public boolean isNicknameEmpty(){
        return TextUtils.isEmpty(nickname);
    }

    /**
     * Because of the "" fallback, updateInfo and toString can see different nickname values:
     * updateInfo copies "" for a null nickname, while toString prints the raw field.
     */
    public String getNickname() {
        return !TextUtils.isEmpty(nickname) ? nickname : "";
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getTotals() {
		return totals;
	}

	public void setTotals(String totals) {
		this.totals = totals;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

    public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    /**
     * toString reads the photo field directly, so it can print "null" where this getter returns
     * "".
     */
    public String getPhoto() {
        return TextUtils.isEmpty(photo) ? "" : photo;
    }
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * sex defaults to "" and this getter keeps it from ever being null.
     */
    public String getSex() {
        return !TextUtils.isEmpty(sex) ? sex : "";
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * getUserInfo and getUserInfo2 rely on this fallback: an unset age yields "", which their
     * isEmpty checks then skip.
     */
    public String getAge() {
        return !TextUtils.isEmpty(age) ? age : "";
    }

    public void setAge(String age) {
        this.age = age;
    }

	public String getHeight() {
		return !TextUtils.isEmpty(height) ? height : "";
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getDegree() {
		return !TextUtils.isEmpty(degree) ? degree : "";
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getSalary() {
		return !TextUtils.isEmpty(salary) ? salary : "";
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	/**
	 * Only city1 has the "" fallback; getCity2 returns its field as stored, possibly null.
	 */
	public String getCity1() {
        return !TextUtils.isEmpty(city1) ? city1 : "";
	}
	public void setCity1(String city) {
		this.city1 = city;
	}
	public String getCity2() {
		return city2;
	}

	public void setCity2(String city2) {
		this.city2 = city2;
	}

    @Override
    public int compareTo(UserVo another) {
        return 0;
    }

    /**
     * Copies nickname, age, time stamp, city1 and unread count from uservo and leaves every other
     * field untouched. Because the copy goes through the normalizing getters, a null nickname, age
     * or city1 on uservo arrives here as "", not null. uservo must not be null, or the first
     * getter call throws NullPointerException.
     */
    public void updateInfo(UserVo uservo){
        setNickname(uservo.getNickname());
        setAge(uservo.getAge());
        setTimeStamp(uservo.getTimeStamp());
        setCity1(uservo.getCity1());
        setUnReadNum(uservo.getUnReadNum());
    }

    /**
     * Builds a one-line summary from age with a 岁 suffix, height with a cm suffix, and city1,
     * skipping any part whose normalized value is empty. Returns "" when all three are empty.
     */
    public String getUserInfo(){
        String temp = "";
        // The " | " separator is added only when temp already has text, so the result never starts
        // with a separator or contains a doubled one.
        if(!TextUtils.isEmpty(getAge())){
            temp += getAge() + "岁";
        }
        if(!TextUtils.isEmpty(getHeight())){
            if(!TextUtils.isEmpty(temp)){
                temp += " | " + getHeight() + "cm";
            }else{
                temp += getHeight() + "cm";
            }
        }
        if(!TextUtils.isEmpty(getCity1())){
            if(!TextUtils.isEmpty(temp)){
                temp += " | " + getCity1();
            }else{
                // Reading the field directly matches getCity1() here, since this branch runs only
                // when city1 is non-empty.
                temp += city1;
            }
        }
        // Example: age "25", height "", city1 "A" gives "25岁 | A"; age "", height "170", city1 ""
        // gives "170cm".
        return temp;
    }

    /**
     * Same pattern as getUserInfo, with "/" as separator and 厘米 as the height unit. It also adds
     * degree and salary and leaves out the city.
     */
    public String getUserInfo2(){
        String temp = "";
        if(!TextUtils.isEmpty(getAge())){
            // Plain assignment is enough here because temp is still "" at this point.
            temp = getAge() + "岁";
        }
        if(!TextUtils.isEmpty(getHeight())){
            if(!TextUtils.isEmpty(temp)){
                temp += "/" + getHeight() + "厘米";
            }else{
                temp += getHeight() + "厘米";
            }
        }
        // Example: age "", height "170", degree "B", salary "S" gives "170厘米/B/S"; with age "30"
        // as well it gives "30岁/170厘米/B/S".
        if(!TextUtils.isEmpty(getDegree())){
            if(!TextUtils.isEmpty(temp)){
                temp += "/" + getDegree();
            }else{
                temp += getDegree();
            }
        }
        if(!TextUtils.isEmpty(getSalary())){
            if(!TextUtils.isEmpty(temp)){
                temp = temp + "/"+getSalary();
            }else{
                // Reached only when age, height and degree were all empty, so salary alone becomes
                // the whole result.
                temp = getSalary();
            }
        }
        return temp;
    }


    private String distance;

    private String isfirst;

    /**
     * Package-private with a default of 0, so classes in the same package can read or write it
     * without the accessors.
     */
    int isExistAtFriend=0;
    /**
     * remark and reason start as "" and their getters return them unchanged, so they read as ""
     * until set.
     */
    private String remark = "";
    private String reason = "";//原因

	public int getIsExistAtFriend() {
		return isExistAtFriend;
	}

	public void setIsExistAtFriend(int isExistAtFriend) {
		this.isExistAtFriend = isExistAtFriend;
	}

    public String getOpt4() {
		return opt4;
	}
	public void setOpt4(String opt4) {
		this.opt4 = opt4;
	}

	public String getPartneruserid() {
		return partneruserid;
	}

	public void setPartneruserid(String partneruserid) {
		this.partneruserid = partneruserid;
	}

	public String getPartnerphoto() {
		return partnerphoto;
	}

	public void setPartnerphoto(String partnerphoto) {
		this.partnerphoto = partnerphoto;
	}

	public String getPartnervip() {
		return partnervip;
	}

	public void setPartnervip(String partnervip) {
		this.partnervip = partnervip;
	}

	private String opt4;
    public String getSharetitle() {
		return sharetitle;
	}
	public void setSharetitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}
	public String getShareurl() {
		return shareurl;
	}
	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

    /**
     * Package-private long that defaults to 0 when never set. updateInfo copies it from another
     * instance through the accessors.
     */
    long timeStamp;

    public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	private String costlevel;
	public String getCostlevel() {
		return costlevel;
	}

	public void setCostlevel(String costlevel) {
		this.costlevel = costlevel;
	}
	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	private String remarks;
	private String date;
	private String lasttime;
	private String begintime;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}
	/**
	 * Defaults to "" and is returned as stored by getLogin.
	 */
	private String login="";
	
	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}
	private String hot;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
	public String getOfficiallevel() {
		return officiallevel;
	}

	public void setOfficiallevel(String officiallevel) {
		this.officiallevel = officiallevel;
	}
	public String getRecording() {
		return recording;
	}

	public void setRecording(String recording) {
		this.recording = recording;
	}
	private String recording;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}
	private String report;

	public String getFuns() {
		return funs;
	}

	public void setFuns(String funs) {
		this.funs = funs;
	}

	private String funs;

	public String getVideos() {
		return videos;
	}

	public void setVideos(String videos) {
		this.videos = videos;
	}

	private String videos;

	public String getContactnums() {
		return contactnums;
	}

	public void setContactnums(String contactnums) {
		this.contactnums = contactnums;
	}

	private String contactnums;

	public String getGag() {
		return gag;
	}

	public void setGag(String gag) {
		this.gag = gag;
	}

    public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTagremark() {
		return tagremark;
	}

	public void setTagremark(String tagremark) {
		this.tagremark = tagremark;
	}
	private String gag;

	public String getRaise() {
		return raise;
	}

	public void setRaise(String raise) {
		this.raise = raise;
	}

	public String getRaisenums() {
		return raisenums;
	}

	public void setRaisenums(String raisenums) {
		this.raisenums = raisenums;
	}

	private String raise;
	private String raisenums;
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Defaults to "0", so getStar returns "0" on a fresh instance.
	 */
	private String star = "0";

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public String getMobilenum() {
		return mobilenum;
	}

	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}

	public String getPl() {
		return pl;
	}

	public void setPl(String pl) {
		this.pl = pl;
	}
    public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
	private String score;

	public String getIsfirst() {
		return isfirst;
	}

	public void setIsfirst(String isfirst) {
		this.isfirst = isfirst;
	}

	public String getLabelid() {
		return labelid;
	}

	public void setLabelid(String labelid) {
		this.labelid = labelid;
	}

	public String getLabelname() {
		return labelname;
	}

	public void setLabelname(String labelname) {
		this.labelname = labelname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideotype() {
		return videotype;
	}

	public void setVideotype(String videotype) {
		this.videotype = videotype;
	}
    /**
     * videotype defaults to "0"; pagephoto has no default and stays null until set.
     */
    private String videotype = "0";
    private String  pagephoto; // 个人页像框

	public String getPagephoto() {
		return pagephoto;
	}

	public void setPagephoto(String pagephoto) {
		this.pagephoto = pagephoto;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getSexchange() {
		return sexchange;
	}

	public void setSexchange(String sexchange) {
		this.sexchange = sexchange;
	}

	public String getRuleurl() {
		return ruleurl;
	}

	public void setRuleurl(String ruleurl) {
		this.ruleurl = ruleurl;
	}
	private String sexchange;    // 性别修改的按钮显示

    private String ruleurl;  // 性别修改跳转链接

    private String account = "0"; // 房间号
	public String getChatframe() {
		return chatframe;
	}

	public void setChatframe(String chatframe) {
		this.chatframe = chatframe;
	}

	public String getHeadpicture() {
		return headpicture;
	}

	public void setHeadpicture(String headpicture) {
		this.headpicture = headpicture;
	}
    // 有无he心标志，0为没有，1为有
    private String detective;

	public String getDetective() {
		return detective;
	}

	public void setDetective(String detective) {
		this.detective = detective;
	}

	public String getLogintime() {
		return logintime;
	}

	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}
    // 查看登陆，最后一次登陆时间
    private String logintime;


    public String getViplevelname() {
		return viplevelname;
	}

	public void setViplevelname(String viplevelname) {
		this.viplevelname = viplevelname;
	}
	public String getMybalance() {
		return mybalance;
	}

	public void setMybalance(String mybalance) {
		this.mybalance = mybalance;
	}
    // 工作证接口，会员等级
    private String viplevelname;

    // 个人账号 可提现金额
    private String mybalance;


	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getStartotal() {
		return startotal;
	}

	public void setStartotal(String startotal) {
		this.startotal = startotal;
	}

    // 工作证接口，动态数量
    private String expression;

    // 工作证接口，获得鲜花和金币数量
    private String startotal;

	public String getPartnername() {
		return partnername;
	}

	public void setPartnername(String partnername) {
		this.partnername = partnername;
	}

	public String getPartneruid() {
		return partneruid;
	}

	public void setPartneruid(String partneruid) {
		this.partneruid = partneruid;
	}

	public String getPartnerurl() {
		return partnerurl;
	}

	public void setPartnerurl(String partnerurl) {
		this.partnerurl = partnerurl;
	}

	public String getUploadPhoto() {
		return uploadphoto;
	}

	public void setUploadPhoto(String uploadphoto) {
		this.uploadphoto = uploadphoto;
	}


	private String uploadphoto;
	/**
	 * Reads userid, nickname and photo straight from the fields, so a null one appears as the text
	 * "null". The last part goes through getUserInfo and is "" when age, height and city1 are
	 * empty. Example: userid "7", nickname "N", photo null, age "20", no height or city gives
	 * "userid:7_nickname:N_photo:null_getuserinof:20岁".
	 */
	@Override
    public String toString() {
        return "userid:" + userid + "_nickname:" + nickname + "_photo:" + photo + "_getuserinof:" + getUserInfo();
    }


}
