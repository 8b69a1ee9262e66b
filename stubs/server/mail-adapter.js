// Stands in for the Parse Server email adapter (the mail service that sends verification and password-reset mail):
// instead of sending mail it prints each link on one line of stdout, as
//   VERIFY_LINK <email> <url>   and   RESET_LINK <email> <url>
function emailOf(user) {
  return user.get('email') || user.get('username');
}

module.exports = {
  sendVerificationEmail({ link, user }) {
    console.log(`VERIFY_LINK ${emailOf(user)} ${link}`);
  },
  sendPasswordResetEmail({ link, user }) {
    console.log(`RESET_LINK ${emailOf(user)} ${link}`);
  },
  sendMail({ to, subject }) {
    console.log(`MAIL ${to} ${subject}`);
  },
};
